package app.props;

/**
 * Returns a raw value by index; Settings type-checks each result before use.
 */
public interface ValueProvider {
    Object getValue(int index);
}
