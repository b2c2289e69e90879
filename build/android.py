#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).

1. Unpacks each AAR's classes.jar (and libs/*.jar) onto the class path: target/classes, or
   target/test-classes for test-scope AARs.
2. Copies the app's and every AAR's res/ and rewrites what Debian's aapt 1 cannot read.
3. Links them with aapt against Debian's framework-res.apk (plus a small apk declaring the
   android attrs that framework-res lacks), writing R.java, one R per library package and
   target/app.ap_ with the assets (prepopulated databases built from src/main/db/*.sql).
4. Writes Robolectric's test_config.properties.
Usage: android.py <android-all jar>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
WORK = os.path.join(TARGET, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.seltalix.wifiheart"
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")


def run(cmd, **kw):
    return subprocess.run(cmd, check=True, stdout=subprocess.PIPE, universal_newlines=True, **kw).stdout


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                tmp = os.path.join(WORK, "jar.tmp")
                with open(tmp, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if entry.endswith(".class") and not entry.endswith("module-info.class"):
                            jar.extract(entry, dest)


def framework_attrs():
    out = run(["aapt", "dump", "resources", FRAMEWORK])
    return set(re.findall(r"android:\^?attr(?:-private)?/(\w+):", out))


def missing_attr_ids(android_all, known):
    out = run(["javap", "-constants", "-cp", android_all, "android.R$attr"])
    ids = {}
    for name, value in re.findall(r"public static final int (\w+) = (\d+);", out):
        if name not in known:
            ids[name] = int(value)
    return ids


def extra_attrs_apk(ids):
    """An apk of package android that declares the public attrs framework-res (API 29) lacks."""
    root = os.path.join(WORK, "extra")
    shutil.rmtree(root, ignore_errors=True)
    os.makedirs(os.path.join(root, "res", "values"))
    with open(os.path.join(root, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    fmt = "reference|string|integer|boolean|color|float|dimension|fraction"
    with open(os.path.join(root, "res", "values", "attrs.xml"), "w") as f:
        f.write("<resources>\n")
        for name, value in sorted(ids.items(), key=lambda kv: kv[1]):
            f.write('  <attr name="%s" format="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n'
                    % (name, fmt, name, value))
        f.write("</resources>\n")
    apk = os.path.join(WORK, "extra-attrs.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(root, "AndroidManifest.xml"),
         "-S", os.path.join(root, "res"), "-I", FRAMEWORK, "-F", apk])
    return apk


def rewrite_values(text, macros, newer):
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]*)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: "" if m.group(1) in newer else m.group(0), text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*/>',
                  lambda m: "" if m.group(1) in newer else m.group(0), text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]*)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return re.sub(r'\s+format="[^"]*"', "", a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def rewrite_other(text, macros, newer):
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = text.replace('"@id/', '"@+id/').replace("@navigation/", "@xml/")
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if m.group(1) in newer else m.group(0), text)


def copy_res(src, dest, newer):
    """Copies a res folder, dropping -v30+ folders and rewriting the XML for aapt 1."""
    macros = {}
    for path in glob.glob(os.path.join(src, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            macros.update(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', f.read()))
    for folder in sorted(os.listdir(src)):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) >= 30:
            continue
        out = os.path.join(dest, "xml" if folder == "navigation" else folder)
        os.makedirs(out, exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            text = rewrite_values(text, macros, newer) if folder.startswith("values") else rewrite_other(text, macros, newer)
            with open(os.path.join(out, name), "w", encoding="utf-8") as f:
                f.write(text)


def main():
    android_all = sys.argv[1]
    os.makedirs(WORK, exist_ok=True)
    known = framework_attrs()
    ids = missing_attr_ids(android_all, known)
    newer = set(ids)
    extra = extra_attrs_apk(ids)

    res_dirs, packages = [], []
    app_res = os.path.join(WORK, "res", "app")
    shutil.rmtree(app_res, ignore_errors=True)
    copy_res(os.path.join(BASE, "src", "main", "res"), app_res, newer)
    res_dirs.append(app_res)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*", "*.aar"))):
        scope = os.path.basename(os.path.dirname(aar))
        name = os.path.basename(aar)[:-4]
        stamp = os.path.join(WORK, "unpacked", name)
        if not os.path.exists(stamp):
            dest = os.path.join(TARGET, "test-classes" if scope == "test" else "classes")
            unpack_classes(aar, dest)
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, "w").close()
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if scope == "test" or not any(n.startswith("res/") for n in z.namelist()):
                continue
            lib = os.path.join(WORK, "res", name)
            if not os.path.isdir(lib):
                raw = os.path.join(WORK, "raw", name)
                for n in z.namelist():
                    if n.startswith("res/") and not n.endswith("/"):
                        z.extract(n, raw)
                copy_res(os.path.join(raw, "res"), lib, newer)
            res_dirs.append(lib)

    assets = os.path.join(TARGET, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    src_assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(src_assets):
        shutil.copytree(src_assets, assets)
    os.makedirs(assets, exist_ok=True)
    for sql in sorted(glob.glob(os.path.join(BASE, "src", "main", "db", "*.sql"))):
        db = os.path.join(assets, os.path.basename(sql)[:-4] + ".db")
        with open(sql) as f:
            subprocess.run(["sqlite3", db], stdin=f, check=True)

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-I", extra, "-A", assets, "-J", gen, "-F", os.path.join(TARGET, "app.ap_")]
    subprocess.run(cmd, check=True)

    r_java = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(r_java) as f:
        text = f.read().replace("public static final class ", "public static class ")
    navigation = os.path.join(BASE, "src", "main", "res", "navigation")
    if os.path.isdir(navigation):
        graphs = "".join("        public static final int %s = xml.%s;\n" % (n[:-4], n[:-4])
                         for n in sorted(os.listdir(navigation)))
        text = text.rstrip()[:-1] + "    public static class navigation {\n" + graphs + "    }\n}\n"
    with open(r_java, "w") as f:
        f.write(text)
    nested = re.findall(r"^    public static class (\w+) ", text, re.M)
    for package in sorted(set(packages)):
        if package == APP_PACKAGE:
            continue
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for cls in nested:
                f.write("    public static final class %s extends %s.R.%s {}\n" % (cls, APP_PACKAGE, cls))
            f.write("}\n")

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(TARGET, "app.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
