/*
 * Extends Robolectric's runner so its sandbox class loader also loads javax.microedition and
 * javax.wireless classes, except javax.microedition.khronos. Loaded that way, those classes run
 * inside the same sandbox as the Android classes they call.
 */
package javax.microedition;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that also loads the port's javax.microedition / javax.wireless layer inside the sandbox (Robolectric never acquires javax.*). */
public class MidpRunner extends RobolectricTestRunner {
	public MidpRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		// Starts from a copy of the parent's configuration so all of Robolectric's own settings
		// are kept.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m));
		// Rebuilds the configuration from the builder's fields so that shouldAcquire can be
		// overridden in an anonymous subclass.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String n) {
				// && binds tighter than ||, so the khronos exclusion applies only to the
				// javax.microedition prefix.
				return n.startsWith("javax.microedition.") && !n.startsWith("javax.microedition.khronos.")
						|| n.startsWith("javax.wireless.") || super.shouldAcquire(n);
			}
		};
	}
}
