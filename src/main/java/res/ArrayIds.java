package res;

import com.elnero.bpbaselib.R;

/**
 * Copies of the generated R.array ids: the US plate state codes and names, in the same order.
 */
public abstract class ArrayIds {
    public static final int state_code_array_US = R.array.state_code_array_US;
    public static final int state_name_array_US = R.array.state_name_array_US;
}
