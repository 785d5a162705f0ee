/*
 * Reflection helpers that test whether a field or class exists and read a static field as a
 * string. Each helper logs its arguments, logs and swallows any exception, and answers false or ""
 * on failure.
 */
package com.hpplay.sdk.sink.upgrade.support;

import java.lang.reflect.Field;

public class ApiSupport {
    public static final String TAG = "ApiSupport";
    /**
     * Matches the Class.toString() form that findFiledByName compares against, not the getName()
     * form that isFieldExist uses.
     */
    public static String TYPE_STRING = "class java.lang.String";

    /**
     * Looks only at fields declared by the object's runtime class, not inherited ones. The type is
     * matched case-insensitively against getType().getName(), such as "java.lang.String".
     */
    public static boolean isFieldExist(Object object, String name, String type) {
        SinkLog.i(TAG, "isFieldExist obj:" + object + ", name:" + name + ", type:" + type);
        Field[] declaredFields = object.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            SinkLog.i(TAG, "isFieldExist DeclaredField type:" + declaredField.getType().getName());
            SinkLog.i(TAG, "isFieldExist DeclaredField name:" + declaredField.getName());

            if (name.equals(declaredField.getName()) && type.equalsIgnoreCase(declaredField.getType().getName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean findFiledByName(Object obj, String name, String type) {
        SinkLog.i(TAG, "findFiledByName obj:" + obj + ", name:" + name + ", type:" + type);
        return findFiledByName(obj.getClass(), name, type);
    }

    /**
     * A missing field makes getDeclaredField throw; that is logged and yields false. The type must
     * equal Class.toString() exactly, such as "class java.lang.String", or just "int" for a
     * primitive.
     */
    public static boolean findFiledByName(Class cls, String name, String type) {
        SinkLog.i(TAG, "findFiledByName cls:" + cls + ", name:" + name + ", type:" + type);
        Field field = null;
        try {
            field = cls.getDeclaredField(name);
            SinkLog.i(TAG, "findFiledByName cls:" + cls + ", field.getName:" + field.getName() + ", field.getType:" + field.getType());
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }

        return field != null && field.getName().toString().equals(name) && field.getType().toString().equals(type);
    }

    public static boolean findClassByName(String name) {
        SinkLog.i(TAG, "findClassByName name:" + name);
        boolean isPresent = false;
        try {
            // Class.forName also initializes the class. Catching Throwable turns linkage errors
            // into false as well.
            isPresent = Class.forName(name) != null;
        } catch (Throwable e) {
            SinkLog.W(TAG, e);
        }
        SinkLog.i(TAG, "findClassByName isPresent :" + isPresent);
        return isPresent;
    }

    /**
     * Reads the field through the Class object; this works for static fields because the instance
     * argument is ignored for them. No setAccessible call is made, so a non-public field throws
     * and gives "". A null value also gives "", so the result is never null.
     */
    public static String getValueByName(Class cls, String name, String type) {
        String result = null;
        SinkLog.i(TAG, "getValueByName cls:" + cls + "name:" + name + " type:" + type);
        try {
            Field field = cls.getDeclaredField(name);
            Object obj = field.get(cls);
            result = obj.toString();
            SinkLog.i(TAG, "getValueByName file name:" + field.getName().toString() + " value:" + result);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return result == null ? "" : result;
    }

}
