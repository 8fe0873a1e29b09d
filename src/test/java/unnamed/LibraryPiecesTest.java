/*
 * Checks small helper classes under Robolectric: a field updater working on waiter and
 * future-state objects, an id registry, a reflection helper, continuations that store strings or
 * read all values of the "store" preferences, and a constant. Each test builds its own objects,
 * while the id test uses the shared IdRegistry instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Library pieces
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
  static SharedPreferences prefs() {
    // Every test here uses the same "store" file, so values written by one call are read back
    // through prefs().
    return RuntimeEnvironment.getApplication().getSharedPreferences("store", Context.MODE_PRIVATE);
  }

  @Test public void fieldUpdaterSetsAndSwapsOnlyOnExpectedValue() {
    FieldUpdaterHelper helper = new FieldUpdaterHelper();
    Waiter waiter = new Waiter(), next = new Waiter();
    helper.setNext(waiter, next);
    helper.setThread(waiter, Thread.currentThread());
    assertSame(next, waiter.next);
    assertSame(Thread.currentThread(), waiter.thread);
    FutureState future = new FutureState();
    // Each cas method swaps only when the field still holds the expected value: null to "done"
    // succeeds once, and a second try from null fails.
    assertTrue(helper.casValue(future, null, "done"));
    assertFalse(helper.casValue(future, null, "again"));
    assertEquals("done", future.value);
    // casListeners from null installs Listener.CLOSED, so a repeat from null fails.
    assertTrue(helper.casListeners(future, null));
    assertSame(Listener.CLOSED, future.listeners);
    assertFalse(helper.casListeners(future, null));
    assertTrue(helper.casWaiters(future, null, waiter));
    // waiters already holds waiter, so an expected value of next fails and the field is unchanged.
    assertFalse(helper.casWaiters(future, next, null));
    assertSame(waiter, future.waiters);
  }

  @Test public void idRegistryHandsOutStableNegativeIds() {
    Object a = new Object(), b = new Object();
    // Ids are negative and stable per object; a second object gets the id one below, e.g. -1 then
    // -2.
    long id = IdRegistry.instance.assignId(a);
    assertTrue(id < 0);
    assertEquals(id, IdRegistry.instance.assignId(a));
    assertEquals(id - 1, IdRegistry.instance.assignId(b));
    assertEquals(id, IdRegistry.instance.identityOf(new ObjectBridge(a)));
    Object c = new Object();
    // An IdentifiedObject registers its given id, so assignId(c) returns 42, while an already
    // known object keeps its id rather than taking 0.
    assertEquals(42, IdRegistry.instance.idOf(new IdentifiedObject(c, 42)));
    assertEquals(42, IdRegistry.instance.assignId(c));
    assertEquals(id, IdRegistry.instance.idOf(new IdentifiedObject(a, 0)));
  }

  @Test public void kClassOfKeepsTheJavaClass() {
    assertSame(String.class, ReflectionHelper.kClassOf(String.class).getJClass());
  }

  @Test public void stringStoreBranches() {
    PreferencesHolder store = new PreferencesHolder(prefs());
    // The argument order picks the branch: store, key, value writes the string and returns true;
    // value, store, key throws a StorageError; value, key puts the value into the given
    // PreferenceStore and returns Unit.
    assertEquals(true, new StringStoreContinuation(store, "k", "v", null).invoke(null, null));
    assertEquals("v", prefs().getString("k", null));
    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> new StringStoreContinuation("v2", store, "k2", null).invoke(null, null));
    assertTrue(e.getMessage().startsWith("StorageError"));
    PreferenceStore values = new PreferenceStore();
    StoredValue value = new StoredValue();
    assertSame(Unit.INSTANCE, new StringStoreContinuation(value, "h", null).invoke(values, null));
    assertSame(value, values.values.get("h"));
  }

  @Test public void getAllContinuationReadsEveryValue() {
    prefs().edit().putString("a", "1").putBoolean("b", true).commit();
    GetAllContinuation continuation = new GetAllContinuation(new SharedPreferencesAsyncApiRegistrar(prefs()), null);
    // Resumed with "resumed", it returns every stored value as a map, keeps the resumed value as
    // result and leaves state negative.
    assertEquals(Map.of("a", "1", "b", true), continuation.invokeSuspend("resumed"));
    assertEquals("resumed", continuation.result);
    assertTrue(continuation.state < 0);
  }

  @Test public void templatePatternsZero() {
    assertEquals(0, TemplatePatterns.ZERO);
  }
}
