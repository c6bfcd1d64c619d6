package com.garberia.snorekiller.monitoring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AliBindTest {

    // Nothing calls the private aliBind; the Alink cloud stand-in refuses the bind and the
    // fragment toasts its code and message.
    @Test
    public void aliBindToastsTheCloudsAnswer() throws Exception {
        MonitorFragment fragment = new MonitorFragment();
        Field context = MonitorFragment.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(fragment, RuntimeEnvironment.getApplication());
        Method aliBind = MonitorFragment.class.getDeclaredMethod("aliBind", String.class);
        aliBind.setAccessible(true);
        aliBind.invoke(fragment, "5C9A-0001");
        ShadowLooper.idleMainLooper();
        assertEquals("请求失败: code:-1,message:Alink cloud not available", ShadowToast.getTextOfLatestToast());
    }
}
