package solmenia.app.translatez.enums;

/**
 * The three pages of the main screen, in pager order.
 */
public enum InputMode {
    Text(0), Voice(1), Camera(2);

    private final int value;

    InputMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
