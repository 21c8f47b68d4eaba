/*
 * Builds report data for the ANR crash kind by passing it to the base collector with the context,
 * config and battery monitor. Its a override takes the base data, attaches a meta object built
 * from the inherited b with three values set, and adds a "process_name" entry. It finishes by
 * passing data, meta and the inherited a field to k.a.
 */
package app.crash.collector;

import android.content.Context;

import com.bytedance.tea.crash.g.k;
import com.bytedance.tea.crash.h;

public class AnrCollector extends com.bytedance.tea.crash.e.a.c_2 {

    public AnrCollector(
            Context context,
            com.bytedance.tea.crash.e.a.b_2 config,
            BatteryMonitor batteryMonitor) {
        super(com.bytedance.tea.crash.c_2.ANR, context, config, batteryMonitor);
    }

    @Override
    public com.bytedance.tea.crash.c.a_2 a(com.bytedance.tea.crash.c.a_2 data) {
        // The base result is extended in place and returned, so each later step adds to the same
        // object.
        data = super.a(data);
        com.bytedance.tea.crash.c.b_2 meta = com.bytedance.tea.crash.c.b_2.a(b);
        meta.a(h.a().a());
        meta.a(h.c().a());
        meta.b(c.c());
        data.a(meta);
        data.a("process_name", com.bytedance.tea.crash.g.a_2.d(b));
        k.a(data, meta, a);
        return data;
    }
}
