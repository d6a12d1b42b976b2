package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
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
		// The cast assumes storage holds a Random; anything else throws ClassCastException.
		Object o = storage.get();
		Intrinsics.checkNotNullExpressionValue(o, "implStorage.get()");
		return (Random) o;
	}
}
