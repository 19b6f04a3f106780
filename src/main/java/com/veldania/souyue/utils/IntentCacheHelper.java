package com.veldania.souyue.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the next without putting it in the Intent: one slot per
 * type. The list flag tells the next screen that a whole list was handed over; it is read once.
 */
public class IntentCacheHelper<T> {

    /**
     * Only getInstance's lock guards this map. object and listFlag are read and written without a
     * lock, so use them from one thread.
     */
    private static final Map<Class<?>, IntentCacheHelper<?>> helpers = new HashMap<Class<?>, IntentCacheHelper<?>>();

    private T object;
    private boolean listFlag;

    @SuppressWarnings("unchecked")
    public static synchronized <T> IntentCacheHelper<T> getInstance(Class<T> type) {
        IntentCacheHelper<T> helper = (IntentCacheHelper<T>) helpers.get(type);
        if (helper == null) {
            helper = new IntentCacheHelper<T>();
            // One helper per type for the whole process: every caller with this class shares one
            // slot.
            helpers.put(type, helper);
        }
        return helper;
    }

    public void setObject(T object) {
        // Replaces whatever was handed over before. The object stays held until recycle().
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    /** Drops the object handed over; the flag stays for the one read that follows. */
    public void recycle() {
        object = null;
    }

    public void setListFlag(boolean listFlag) {
        this.listFlag = listFlag;
    }

    /** Whether a list was handed over; the flag is cleared by reading it. */
    public boolean isListFlag() {
        boolean flag = listFlag;
        listFlag = false;
        return flag;
    }
}
