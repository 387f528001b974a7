/*
 * Holds a message string with an active flag that starts false.
 */
package app.menu;

public class TextMessage {
    public String text;
    public boolean active;
    public TextMessage(String text) {
        this.text = text;
        this.active = false;
    }
}
