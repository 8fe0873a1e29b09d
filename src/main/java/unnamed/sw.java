package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

public class sw extends ReflectionFactory {
}
