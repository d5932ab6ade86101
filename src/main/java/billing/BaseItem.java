package billing;

/**
 * Base of the items parsed from the server's lists. isSame tells whether two items show the same
 * data; subclasses compare their own fields, and here only the same object counts as the same.
 */
public class BaseItem {
    public boolean isSame(BaseItem item) {
        return this == item;
    }
}
