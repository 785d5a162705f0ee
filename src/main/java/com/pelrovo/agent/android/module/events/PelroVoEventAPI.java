package com.pelrovo.agent.android.module.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.pelrovo.agent.android.module.events.util.b;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that validates keys, merges preset, super and caller properties, and hands messages to
 * the sender. Most public methods catch Throwable and report it instead of throwing.
 */
public class PelroVoEventAPI {

	private d dataSender;

	private static volatile PelroVoEventAPI instance = null;

	public static Context eventContext = null;

	/**
	 * Keys must start with a letter, '_' or '$', followed by letters, digits, '_' or '$'.
	 * "$AppStart" passes; "1st" and "app-start" fail.
	 */
	private static final Pattern keyPattern = Pattern.compile(
			"^[a-zA-Z_$][a-zA-Z\\d_$]*$");
	private Map<String, Object> presetProperties;
	private final Object identifyLock = new Object();
	private f superPropertyStore;
	private Map<String, Long> eventTimers;

	/**
	 * With a null context every field stays null, and getInstance still stores this instance, so a
	 * later call with a valid context does not rebuild it. Timer methods then skip, and the other
	 * methods fail on the null fields.
	 */
	private PelroVoEventAPI(Context context) {
		if (null == context) {
			com.pelrovo.agent.android.core.utils.logs.a_2.getAgentLog().debug("PelroVoEvent collect exception:context is null");
			return;
		}
		// eventContext is static and set first, so getEventContext returns it even if a later step
		// throws.
		eventContext = context;

		final Map<String, Object> systemInformation = new HashMap<String, Object>();
		systemInformation.put("$lib", "Android");
		systemInformation.put("$lib_version", "3.0.9.4");

		systemInformation.put("$os", "Android");
		systemInformation.put("$os_version",
				Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);

		systemInformation.put("$manufacturer", Build.MANUFACTURER == null ? "UNKNOWN"
				: Build.MANUFACTURER);
		systemInformation.put("$model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);

		// A lookup failure only omits $app_version. The other preset fields are still added.
		try {
			final PackageManager packageManager = eventContext.getPackageManager();
			final PackageInfo packageInfo = packageManager.getPackageInfo(
					eventContext.getPackageName(), 0);
			systemInformation.put("$app_version", packageInfo.versionName);
		} catch (final Exception e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}

		final DisplayMetrics displayMetrics = eventContext.getResources().getDisplayMetrics();
		systemInformation.put("$screen_height", displayMetrics.heightPixels);
		systemInformation.put("$screen_width", displayMetrics.widthPixels);

		// Preset properties are captured once and read-only afterwards. A later screen or version
		// change is not reflected.
		presetProperties = Collections.unmodifiableMap(systemInformation);
		eventTimers = new HashMap<String, Long>();

		superPropertyStore = new f();
		dataSender = d.getInstance(eventContext);
		// Sends $AppStart once per instance, on the first getInstance. It must come after
		// superPropertyStore and dataSender are assigned.
		track("$AppStart", null);
	}

	private long readTimer(String timerName, Map<String, Long> timers) {
		// An absent timer reads as 0, which callers treat as "not started".
		if (timers.containsKey(timerName))
			return timers.get(timerName).longValue();
		return 0;
	}

	/**
	 * 构建event对象
	 */
	private JSONObject buildEvent(String type, JSONObject properties) {
		JSONObject event = new JSONObject();
		// If a put fails, the error is reported and the partially filled event is still returned
		// and sent.
		try {

			event.put("time", System.currentTimeMillis());
			event.put("type", type);
			event.put("properties", properties);
			event.put("distinct_id", getDistinctId());
		} catch (Exception e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}

		return event;
	}

	/**
	 * 检测key的合法性
	 */
	private void checkKey(String key) throws DataIllegalException {
		if (key == null || key.length() < 1) {
			throw new DataIllegalException("The key is empty.");
		}

		// null or empty is rejected before the pattern is applied.
		if (!keyPattern.matcher(key).matches()) {

			throw new DataIllegalException("The key '" + key + " ' is invalid. ");
		}
	}

	private void checkKeys(JSONObject properties) throws DataIllegalException {
		// null properties pass. The first invalid key throws, rejecting the whole object.
		if (properties == null) {
			return;
		}

		Iterator<String> iterator = properties.keys();

		while (iterator.hasNext()) {
			String key = iterator.next();
			checkKey(key);
		}
	}

	/**
	 * Returns the Context used for events
	 */
	public static Context getEventContext() {
		return eventContext;
	}

	/**
	 * 获取单例类实例
	 */
	public static PelroVoEventAPI getInstance(Context context) {

		// Double-checked locking relies on instance being volatile. Only the first caller's
		// context is used; later arguments are ignored.
		if (null == instance) {
			synchronized (PelroVoEventAPI.class) {
				if (null == instance)
					instance = new PelroVoEventAPI(context);
			}
		}

		return instance;
	}

	/**
	 * 记录操作开始时间
	 *
	 * @param eventName
	 *            the name of the event
	 */
	public void beginLogEvent(String eventName) {

		long currentTimeMillis = System.currentTimeMillis();
		if (eventTimers != null) {
			// Timer keys are "startTimeForEvent", "minsStartTimeForEvent" or "minsEndTimeForEvent"
			// plus the event name. Calling begin again restarts the timer. The HashMap has no
			// locking.
			eventTimers.put("startTimeForEvent" + eventName, currentTimeMillis);
		}
	}

	public void clearSuperProperties() {
		try {
			superPropertyStore.clearSuperProperties();
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}

	/**
	 * 记录操作结束时间并且发送event
	 *
	 * @param eventName
	 *            the name of the event
	 */
	public void endLogEvent(String eventName) throws DataIllegalException {

		endLogEvent(eventName, null);
	}

	/**
	 * 记录操作结束时间并且发送event
	 *
	 * @param eventName
	 *            the name of the event
	 * @param properties
	 *            extra properties to include in the event
	 */
	public void endLogEvent(String eventName, JSONObject properties) {
		if (eventTimers != null) {
			try {
				final long startTime = readTimer("startTimeForEvent" + eventName, eventTimers);
				final JSONObject jsonObject = new JSONObject();
				try {
					// The duration is now minus start minus the paused time. Example: begin at
					// 1000, pauses totalling 2000, end at 9000 gives 6000. Without a begin, the
					// duration is 0 and caller properties are not copied.
					if (startTime != 0) {
						jsonObject.put(
								"event_duration",
								System.currentTimeMillis()
										- startTime
										- readTimer("minsEndTimeForEvent" + eventName, eventTimers));
						if (properties != null) {
							Iterator<String> keys = properties.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								jsonObject.put(key, properties.get(key));
							}

						}
					} else {
						jsonObject.put("event_duration", 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// All three keys are removed after sending, so the next measurement starts clean.
				// track catches its own errors, so the removal still runs.
				track(eventName, jsonObject);
				eventTimers.remove("startTimeForEvent" + eventName);
				eventTimers.remove("minsStartTimeForEvent" + eventName);
				eventTimers.remove("minsEndTimeForEvent" + eventName);
			} catch (final Throwable e) {
				com.pelrovo.agent.android.module.health.a_2.error(e, "");

			}
		}
	}

	public String getDistinctId() {
		return superPropertyStore.getEventsDistinctId();
	}

	public JSONObject getSuperProperties() {
		final JSONObject ret = new JSONObject();
		superPropertyStore.addSuperPropertiesToObject(ret);
		return ret;
	}

	/**
	 * Identify a user with a unique id.
	 *
	 * @param distinctId
	 *            the unique id for the user.
	 */
	public void identify(String distinctId) throws DataIllegalException {

		// Distinct ids must also satisfy the key pattern.
		checkKey(distinctId);
		synchronized (identifyLock) {
			superPropertyStore.setEventsDistinctId(distinctId);
		}
	}

	/**
	 * 记录暂停结束，累计暂停时间
	 *
	 * @param eventName
	 *            the name of the event
	 */
	public void ignoreEndTime(String eventName) {
		if (eventTimers != null) {
			final long startTime = readTimer("minsStartTimeForEvent" + eventName, eventTimers);
			// Each completed pause adds its length to the running total. Pauses of 2000 and 500
			// give 2500. Without a pause start, nothing changes.
			if (startTime != 0) {
				final long stopTime = System.currentTimeMillis();
				final long useTime = stopTime - startTime;
				eventTimers.put("minsEndTimeForEvent" + eventName, useTime
						+ readTimer("minsEndTimeForEvent" + eventName, eventTimers));
				eventTimers.remove("minsStartTimeForEvent" + eventName);
			}
		}

	}

	/**
	 * 记录暂停开始时间标记
	 *
	 * @param eventName
	 *            the name of the event
	 */
	public void ignoreStartTime(String eventName) {
		if (eventTimers != null) {
			final long currentTimeMillis = System.currentTimeMillis();
			eventTimers.put("minsStartTimeForEvent" + eventName, currentTimeMillis);
		}
	}

	/**
	 * Sends a profile_append message for the given property.
	 *
	 * @param key
	 *            the name of the list property
	 * @param value
	 *            the values to be appended to the list
	 */
	public void profileAppend(String key, Set<String> value) {
		try {
			checkKey(key);
			final JSONObject properties = new JSONObject();
			properties.put(key, new JSONArray(value));
			final JSONObject message = buildEvent("profile_append", properties);
			dataSender.peopleMessage(message);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}

	/**
	 * Increment a property. Wraps the key and value in a single-entry map and
	 * calls {@link #profileIncrement(Map)}.
	 */
	public void profileIncrement(String key, Number value) {
		final Map<String, Number> tempValue = new HashMap<String, Number>();
		tempValue.put(key, value);
		profileIncrement(tempValue);
	}

	/**
	 * Increment the given properties by the given values.
	 *
	 * @param properties
	 *            A Map
	 *            from String keys to Number values. Each Number will be
	 *            incremented on the user record at the given key.
	 */
	public void profileIncrement(Map<String, ? extends Number> properties) {
		if (properties == null || properties.isEmpty()) {
			return;
		}

		// null or empty maps send nothing. One invalid key drops the whole increment.
		final JSONObject increments = new JSONObject(properties);
		try {

			checkKeys(increments);
			final JSONObject message = buildEvent("profile_increment", increments);
			dataSender.peopleMessage(message);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}

	/**
	 * Set a property value on the current user record. This method
	 * wraps the value in a JSONObject for you.
	 *
	 * @param property
	 *            The name of the property to set.
	 * @param e
	 *            An object to set as a property value.
	 */
	public void profileSet(String property, Object e) {

		try {

			// The property name is checked later, by checkKeys in profileSet(JSONObject).
			final JSONObject json = new JSONObject().put(property, e);
			profileSet(json);
		} catch (final Throwable ex) {

			com.pelrovo.agent.android.module.health.a_2.error(ex, "");
		}
	}

	/**
	 * Set a number of properties on the user.
	 *
	 * @param properties
	 *            An object containing the properties + values to set.
	 * @see #profileSet(String, Object)
	 */
	public void profileSet(JSONObject properties) {

		try {
			checkKeys(properties);
			final JSONObject message = buildEvent("profile_set", properties);
			dataSender.peopleMessage(message);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}

	/**
	 * Set a property on the current user record only once.
	 *
	 * @param property
	 *            The name of the property to set if not already set
	 * @param e
	 *            An object to set as the property value
	 * @see #profileSetOnce(JSONObject)
	 */
	public void profileSetOnce(String property, Object e) {

		try {

			final JSONObject json = new JSONObject().put(property, e);
			profileSetOnce(json);
		} catch (final Throwable ex) {

			com.pelrovo.agent.android.module.health.a_2.error(ex, "");
		}
	}

	/**
	 * Set a number of properties on the user only once, sent as a
	 * profile_set_once message.
	 *
	 * @see #profileSetOnce(String, Object)
	 */
	public void profileSetOnce(JSONObject properties) {
		try {
			checkKeys(properties);
			final JSONObject message = buildEvent("profile_set_once", properties);
			dataSender.peopleMessage(message);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}

	/**
	 * Deletes a user property from this user.
	 *
	 * @param key
	 *            the user property to delete.
	 */
	public void profileUnset(String key) {
		try {
			checkKey(key);
			final JSONObject properties = new JSONObject();
			// Only the key names the property to delete; the value sent is always true.
			properties.put(key, true);
			final JSONObject message = buildEvent("profile_unset", properties);
			dataSender.peopleMessage(message);

		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}

	/**
	 * 注册property，用于所有event的公共属性设置
	 *
	 * @param superProperties
	 *            the properties to register
	 */
	public void registerSuperProperties(JSONObject superProperties) {

		try {

			checkKeys(superProperties);
			superPropertyStore.registerSuperProperties(superProperties);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}

	}

	/**
	 * 设置event对象的host
	 *
	 * @param host
	 *            the host to send event data to
	 */
	public PelroVoEventAPI setEventHost(String host) {
		// Writes static fields, so the new host applies to every later send in the process.
		b.URL = "https://" + host + "/mobile/sd/data";
		b.DESTINATION = b.URL;
		return this;
	}

	/**
	 * Track an event.
	 *
	 * @param eventName
	 *            the name of the event to send
	 */
	public void track(String eventName) throws DataIllegalException {
		track(eventName, null);
	}

	/**
	 * Track an event with specific properties.
	 *
	 *
	 * @param eventName
	 *            the name of the event to send
	 * @param properties
	 *            a JSONObject containing the key value pairs of the properties
	 *            to include in this event.
	 */
	public void track(String eventName, JSONObject properties) {

		try {

			checkKey(eventName);
			checkKeys(properties);

			// Merge order is presets, then super properties, then caller properties. Later puts
			// overwrite earlier ones, so caller values win.
			final JSONObject propertiesForEvent = new JSONObject(presetProperties);
			// Add super properties
			superPropertyStore.addSuperPropertiesToObject(propertiesForEvent);

			if (properties != null) {
				final Iterator<String> itr = properties.keys();
				while (itr.hasNext()) {
					final String k = itr.next();
					propertiesForEvent.put(k, properties.get(k));
				}
			}

			final JSONObject message = new JSONObject();

			final String distictId = getDistinctId();

			message.put("time", System.currentTimeMillis());
			message.put("type", "track");
			message.put("event", eventName);
			message.put("properties", propertiesForEvent);
			message.put("distinct_id", distictId);
			dataSender.eventMessage(message);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}

	}

	/**
	 * Track a sign-up event associated with a user id.
	 *
	 * @param newDistinctId
	 *            the string user id this event should be associated with
	 */
	public void trackSignUp(String newDistinctId) throws DataIllegalException {
		trackSignUp(newDistinctId, null);
	}

	/**
	 * Track a sign-up event while identifying a user.
	 *
	 *
	 * @param newDistinctId
	 *            the new distinct id for the user; the previous one is sent
	 *            as original_id.
	 * @param properties
	 *            a JSONObject containing the key value pairs of the properties
	 *            to include in this event. Pass null if no extra properties
	 *            exist.
	 */
	public void trackSignUp(String newDistinctId, JSONObject properties) {
		try {
			checkKey(newDistinctId);
			checkKeys(properties);

			// Read before identify replaces the id; it is sent as original_id. If the key check
			// fails, the id is left unchanged.
			final String currentDistinctId = getDistinctId();
			identify(newDistinctId);

			final JSONObject propertiesForEvent = new JSONObject(presetProperties);
			// Add super properties
			superPropertyStore.addSuperPropertiesToObject(propertiesForEvent);

			if (properties != null) {
				final Iterator<String> itr = properties.keys();
				while (itr.hasNext()) {
					final String k = itr.next();
					propertiesForEvent.put(k, properties.get(k));
				}
			}

			final JSONObject message = new JSONObject();
			message.put("time", System.currentTimeMillis());
			message.put("type", "track_signup");
			message.put("event", "$Signup");
			message.put("properties", propertiesForEvent);
			message.put("distinct_id", newDistinctId);
			message.put("original_id", currentDistinctId);
			dataSender.eventMessage(message);

		} catch (final Throwable e) {
			com.pelrovo.agent.android.module.health.a_2.error(e, "");

		}
	}

	public void unregisterSuperProperty(String superPropertyName) {
		try {
			checkKey(superPropertyName);

			superPropertyStore.unregisterSuperProperty(superPropertyName);
		} catch (final Throwable e) {

			com.pelrovo.agent.android.module.health.a_2.error(e, "");
		}
	}
}
