package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class StringStoreContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object arg;
    public final int branch;
    public final String key;
    public Object receiver;

    public StringStoreContinuation(PreferencesHolder holder, String key, String value, Continuation continuation) {
        super(2, continuation);
        this.branch = 0;
        this.receiver = holder;
        this.key = key;
        this.arg = value;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        switch (this.branch) {
            case 0:
                return ((StringStoreContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((StringStoreContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StringStoreContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.branch) {
            case 0:
                return new StringStoreContinuation((PreferencesHolder) this.receiver, this.key, (String) this.arg, continuation);
            case 1:
                return new StringStoreContinuation(this.key, (PreferencesHolder) this.receiver, (String) this.arg, continuation);
            default:
                StringStoreContinuation stringStoreContinuation = new StringStoreContinuation((StoredValue) this.arg, this.key, continuation);
                stringStoreContinuation.receiver = obj;
                return stringStoreContinuation;
        }
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        switch (this.branch) {
            case 0:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                return ((PreferencesHolder) this.receiver).getPrefs().edit().putString(this.key, (String) this.arg).commit();
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                if (!Intrinsics.areEqual(this.key, "") && !this.key.startsWith("") && !this.key.startsWith("")) {
                    return ((PreferencesHolder) this.receiver).getPrefs().edit().putString((String) this.arg, this.key).commit();
                } else {
                    ErrorHelper.fail("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
                    return null;
                }
            default:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                ((PreferenceStore) this.receiver).put((StoredValue) this.arg, this.key);
                return Unit.INSTANCE;
        }
    }

    public StringStoreContinuation(StoredValue value, String key, Continuation continuation) {
        super(2,continuation);
        this.branch = 2;
        this.arg = value;
        this.key = key;
    }

    public StringStoreContinuation(String value, PreferencesHolder holder, String key, Continuation continuation) {
        super(2,continuation);
        this.branch = 1;
        this.key = value;
        this.receiver = holder;
        this.arg = key;
    }
}
