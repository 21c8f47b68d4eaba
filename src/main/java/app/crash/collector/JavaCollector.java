/*
 * Builds report data for the JAVA crash kind. Its a override adds fixed app_count and magic_tag
 * entries to the base data and runs the inherited c on it. It then attaches the same meta object
 * as the other collectors and ends with k.a.
 */
package app.crash.collector;

import android.content.Context;

import com.bytedance.tea.crash.g.k;
import com.bytedance.tea.crash.h;

public class JavaCollector extends com.bytedance.tea.crash.e.a.c_2 {

    public JavaCollector(
            Context context,
            com.bytedance.tea.crash.e.a.b_2 config,
            BatteryMonitor batteryMonitor) {
        super(com.bytedance.tea.crash.c_2.JAVA, context, config, batteryMonitor);
    }

    @Override
    public com.bytedance.tea.crash.c.a_2 a(com.bytedance.tea.crash.c.a_2 data) {
        data = super.a(data);
        // Fixed values: app_count is always 1 and magic_tag always "ss_app_log".
        data.a("app_count", 1);
        data.a("magic_tag", "ss_app_log");
        c(data);
        com.bytedance.tea.crash.c.b_2 meta = com.bytedance.tea.crash.c.b_2.a(b);
        meta.a(h.a().a());
        meta.a(h.c().a());
        meta.b(c.c());
        data.a(meta);
        k.a(data, meta, a);
        return data;
    }
}
