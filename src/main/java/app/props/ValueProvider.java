package app.props;

/**
 * Returns a raw value by index; Settings2 type-checks each result before use.
 */
public interface ValueProvider {
    Object getValue(int index);
}
