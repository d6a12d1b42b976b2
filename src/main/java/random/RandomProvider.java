package random;

import java.util.Random;

import l2.g_2;
import random.a_2;
import m2.b_2$a;

public final class RandomProvider extends a_2 
{

	private final b_2$a storage = new b_2$a();

    @Override
	public Random c() {
		// The cast assumes storage holds a Random; anything else throws ClassCastException.
		Object o = storage.get();
		g_2.d(o, "implStorage.get()");
		return (Random) o;
	}
}
