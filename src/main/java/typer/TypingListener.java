package typer;

/** Told how a typing animation goes. */
public interface TypingListener {
    /**
     * Called when typing reaches a line break in markdown text.
     *
     * @param fullText  all text given so far
     * @param currIndex the index just past the line break
     * @return true to pause typing there
     */
    boolean interceptLineBreak(String fullText, int currIndex);

    /** Called each time the shown text is published again. */
    void onTextUpdated();

    /** Called once all given text has been typed and its animations have ended. */
    void onTypingFinished(String fullText);
}
