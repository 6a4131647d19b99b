/**
 * Checked throwable carrying a text description, set at construction and read back through
 * getError.
 */
public class PromptException extends Throwable {
  private static final long serialVersionUID = -7713599754573016378L;
  private String description = "";

  PromptException(String err) {
    description = err;
  }

  public String getError() {
    return description;
  }
}
