/*
 * Stores two messages, stores id 1 again with new content and time, then deletes one message by id
 * and then the rest; every call takes the context.
 */
package com.zh.base.db.engine;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.SystemMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
    }

    @Test
    public void messagesAreStoredReplacedAndDeleted() {
        SystemMessageEngine engine = SystemMessageEngine.getInstance(context);
        engine.insertOrReplaceMessage(context, new SystemMessage(1L, "Welcome", "Hello", 1000L));
        engine.insertOrReplaceMessage(context, new SystemMessage(2L, "Update", "v1.1", 2000L));
        // Same id 1, so this replaces the first message instead of adding a third.
        engine.insertOrReplaceMessage(context, new SystemMessage(1L, "Welcome", "Hello again", 3000L));

        List<SystemMessage> all = engine.queryAll(context);
        assertEquals(2, all.size());
        // The first row listed carries the replaced content, and the second is id 2.
        assertEquals("Hello again", all.get(0).getContent());
        assertEquals(Long.valueOf(2L), all.get(1).getId());

        engine.deleteMessage(context, 1L);
        assertEquals(1, engine.queryAll(context).size());
        engine.deleteAllMessage(context);
        assertEquals(0, engine.queryAll(context).size());
    }
}
