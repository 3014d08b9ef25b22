/*
 * Part of the device stand-in: each test method runs in a new Robolectric sandbox (its own class loader), as each
 * start of an app on a device runs in a new process, so no static state of the app (SavedPreferences, carts,
 * EstoreUtils, GlobalSingleton ...) and no write to the server stand-in carries over from one test to the next.
 */
package stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class NewProcess extends RobolectricTestRunner {

    public NewProcess(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // a configuration of its own for each test method: the sandbox manager builds a new sandbox for it
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName()).build();
    }

    /** The earlier processes end when a new one starts: their server stand-in stops and their sandbox goes. */
    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        AndroidSandbox sandbox = super.getSandbox(method);
        Object manager = ReflectionHelpers.getField(this, "sandboxManager");
        Map<?, AndroidSandbox> sandboxes = ReflectionHelpers.getField(manager, "sandboxesByKey");
        synchronized (manager) {
            sandboxes.values().removeIf(old -> {
                if (old == sandbox) {
                    return false;
                }
                Object server = ReflectionHelpers.getStaticField(old.bootstrappedClass(AppHost.class), "server");
                if (server != null) {
                    ReflectionHelpers.callInstanceMethod(server, "stop");
                }
                old.shutdown();
                return true;
            });
        }
        return sandbox;
    }
}
