package p4;

/** The step a ConsoleLine runs once it is shown (see ConsoleView.runAction). */
public interface Action {
}
