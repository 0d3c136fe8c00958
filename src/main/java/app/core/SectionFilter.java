package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.dsl.ModuleDSLKt;

/**
 * The startKoin declaration DorroRioApp runs (classId 9): the application as Koin's Android context,
 * and the app's one module, whose definitions IptvDispatchLambda(0) registers.
 */
public final class SectionFilter implements Function1<KoinApplication, Unit> {
    public final Object owner;
    public final int classId;

    public SectionFilter(Object owner, int classId) {
        this.owner = owner;
        this.classId = classId;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Unit invoke(KoinApplication koinApplication) {
        KoinExtKt.androidContext(koinApplication, (Context) owner);
        koinApplication.modules(ModuleDSLKt.module(false, (Function1) new IptvDispatchLambda(0)));
        return Unit.INSTANCE;
    }
}
