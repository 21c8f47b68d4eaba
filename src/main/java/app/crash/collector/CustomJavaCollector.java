/*
 * Builds report data for the CUSTOM_JAVA crash kind. Its a override adds to the base data the same
 * meta object the ANR collector builds, but sets no process name and makes no k.a call.
 */
package app.crash.collector;

import android.content.Context;

import com.bytedance.tea.crash.h;

@Deprecated
public class CustomJavaCollector extends com.bytedance.tea.crash.e.a.c_2 {

    public CustomJavaCollector(Context context, com.bytedance.tea.crash.e.a.b_2 config, BatteryMonitor batteryMonitor) {
        super(com.bytedance.tea.crash.c_2.CUSTOM_JAVA, context, config, batteryMonitor);
    }

    @Override
    public com.bytedance.tea.crash.c.a_2 a(com.bytedance.tea.crash.c.a_2 data) {
        data = super.a(data);
        com.bytedance.tea.crash.c.b_2 meta = com.bytedance.tea.crash.c.b_2.a(b);
        meta.a(h.a().a());
        meta.a(h.c().a());
        meta.b(c.c());
        data.a(meta);
        return data;
    }
}
