-- Asset dns_v4.db: public IPv4 DNS resolvers. location = ISO country code of the operator,
-- server1/server2 = primary and secondary address, use_in_fix = offered by the Wi-Fi fixer.
CREATE TABLE `servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `location` TEXT, `name` TEXT NOT NULL, `server1` TEXT, `server2` TEXT, `use_in_fix` INTEGER);
INSERT INTO `servers` (`location`, `name`, `server1`, `server2`, `use_in_fix`) VALUES
('US', 'Google Public DNS', '8.8.8.8', '8.8.4.4', 1),
('US', 'Cloudflare', '1.1.1.1', '1.0.0.1', 1),
('CH', 'Quad9', '9.9.9.9', '149.112.112.112', 1),
('US', 'OpenDNS', '208.67.222.222', '208.67.220.220', 1),
('CY', 'AdGuard DNS', '94.140.14.14', '94.140.15.15', 0),
('US', 'CleanBrowsing', '185.228.168.9', '185.228.169.9', 0),
('US', 'Comodo Secure DNS', '8.26.56.26', '8.20.247.20', 0),
('US', 'UltraDNS Public', '64.6.64.6', '64.6.65.6', 0),
('CA', 'Control D', '76.76.2.0', '76.76.10.0', 0),
('CA', 'CIRA Canadian Shield', '149.112.121.10', '149.112.122.10', 0),
('US', 'Alternate DNS', '76.76.19.19', '76.223.122.150', 0),
('DE', 'DNS.WATCH', '84.200.69.80', '84.200.70.40', 0),
('RU', 'Yandex DNS', '77.88.8.8', '77.88.8.1', 0),
('TW', 'Quad101', '101.101.101.101', '101.102.103.104', 0);
