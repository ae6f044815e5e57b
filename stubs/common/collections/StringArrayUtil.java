// Stand-in for common.collections.StringArrayUtil: array-to-list helper.
package common.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringArrayUtil {
    public static List<String> toList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
