/*
 * These tests check that RandomProvider, used by callers as a kotlin.random.Random, gives each
 * thread its own java.util.Random through getImpl. They also check that its draws come from that
 * instance, so reseeding it makes the draws repeat a plain java.util.Random with the same seed.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric like the app: kotlin's Random reads android.os.Build, which the android
 * jar on the class path can only give inside Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomProviderTest {

    @Test
    public void oneRandomPerThread() throws InterruptedException {
        RandomProvider provider = new RandomProvider();
        Random mine = provider.getImpl();
        // Repeated calls on one thread return the same instance.
        assertSame(mine, provider.getImpl());

        AtomicReference<Random> other = new AtomicReference<>();
        Thread t = new Thread(() -> other.set(provider.getImpl()));
        t.start();
        // join makes the value set by the other thread visible here before it is compared.
        t.join();
        assertNotSame(mine, other.get());
    }

    @Test
    public void numbersComeFromThatRandom() {
        RandomProvider provider = new RandomProvider();
        kotlin.random.Random random = provider; // callers see a kotlin.random.Random
        // a java.util.Random seeded alike gives the same draws
        provider.getImpl().setSeed(42);
        assertEquals(new Random(42).nextInt(1000), random.nextInt(1000));
        provider.getImpl().setSeed(7);
        assertEquals(new Random(7).nextInt(), random.nextInt());
    }
}
