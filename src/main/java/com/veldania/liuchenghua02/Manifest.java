/*
 * Declares a custom permission name as a constant in a nested class.
 */
package com.veldania.liuchenghua02;

public final class Manifest { 
    public static final class permission {
        public static final String PERMISSION="com.veldania.souyue.contacts.PERMISSION";
    }
}
