/*
 * Exposes a zero constant set by a static initializer that also compiles a regex.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class TemplatePatterns
{

    public static final int ZERO;

    static
    {
        ZERO = 0;
        // The compiled "${...}" pattern is not kept
        Pattern.compile("\\$\\{(.*?)\\}");
    }

}
