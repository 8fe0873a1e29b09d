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

    public StringStoreContinuation(tn tnVar, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.branch = 0;
        this.receiver = tnVar;
        this.key = str;
        this.arg = str2;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        int i = this.branch;
        switch (i) {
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
                return new StringStoreContinuation((tn) this.receiver, this.key, (String) this.arg, continuation);
            case 1:
                return new StringStoreContinuation(this.key, (tn) this.receiver, (String) this.arg, continuation);
            default:
                StringStoreContinuation stringStoreContinuation = new StringStoreContinuation((hu) this.arg, this.key, continuation);
                stringStoreContinuation.receiver = obj;
                return stringStoreContinuation;
        }
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        Boolean boolCommit;
        int i = this.branch;
        switch (i) {
            case 0:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                boolCommit = ((tn) this.receiver).a().edit().putString(this.key, (String) this.arg).commit();
                return boolCommit;
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                if (!Intrinsics.areEqual(this.key, "") && !this.key.startsWith("") && !this.key.startsWith("")) {
                    boolCommit = ((tn) this.receiver).a().edit().putString((String) this.arg, this.key).commit();
                } else {
                    ub.g("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
                    boolCommit = null;
                }
                return boolCommit;
            default:
                lr store = (lr) this.receiver;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                store.d((hu) this.arg, this.key);
                return Unit.INSTANCE;
        }
    }

    public StringStoreContinuation(hu hu, String str, Continuation continuation) {
        super(2,continuation);
        this.branch = 2;
        this.arg = hu;
        this.key = str;
    }

    public StringStoreContinuation(String str, tn tnVar, String str2, Continuation continuation) {
        super(2,continuation);
        this.branch = 1;
        this.key = str;
        this.receiver = tnVar;
        this.arg = str2;
    }
}
