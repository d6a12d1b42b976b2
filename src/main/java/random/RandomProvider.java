/*
 * Backs the Kotlin random API with one java.util.Random per thread, created on that thread's first
 * call.
 */
package random;

import java.util.Random;

import kotlin.random.AbstractPlatformRandom;

public final class RandomProvider extends AbstractPlatformRandom 
{

	private final ThreadLocal<Random> storage = new ThreadLocal<Random>() {
		@Override
		protected Random initialValue() {
			return new Random();
		}
	};

    @Override
	public Random getImpl() {
		return storage.get();
	}
}
