/*
 * Stand-in for the cloud services' data (used by CloudServer): accounts, family clouds, albums,
 * photos, members, client versions, configuration, festivals and adverts, read from a seed folder
 * (seed.json, files/) and changed by the calls the app makes. Field names follow the app's beans.
 */
package com.chinamobile.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CloudState {

    /** Server-side lifetime of a token (the app refreshes after 20 days). */
    public static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    /** An SMS code is good for five minutes, once. */
    public static final long SMS_LIFETIME_MS = 5L * 60 * 1000;

    public static class Account {
        public String account;
        public String userID;
        public String nickname;
        public String userImageURL;
        public String provCode;
        /** A token already issued to this account (e.g. the one a TV kept in its settings). */
        public String token;
    }

    public static class Family {
        public String cloudID;
        public String cloudName;
        public String owner;
        public String createTime;
        public List<String> members = new ArrayList<>();
    }

    public static class Album {
        public String photoID;
        public String cloudID;
        public String photoName;
        public String owner;
        public String createTime;
    }

    public static class Photo {
        public String contentID;
        public String photoID;
        public String contentName;
        /** Name of the file under the seed folder's files/ (served at http://<any host>/files/<name>). */
        public String file;
        public long size;
        public String owner;
        public String createTime;
    }

    /** The newest client the server offers (ClientVersion's fields). */
    public static class Version {
        public String name;
        public String version;
        public String description;
        public String url;
        public String md5;
        public String size;
        public String updateMode;
        public String forceupdate;
    }

    /** A token the server issued. */
    public static class Session {
        public final String token;
        public final String account;
        public final long issued;

        Session(String token, String account, long issued) {
            this.token = token;
            this.account = account;
            this.issued = issued;
        }
    }

    // ---- seeded (seed.json) ----
    public List<Account> accounts = new ArrayList<>();
    public List<Family> families = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Photo> photos = new ArrayList<>();
    public Version clientVersion;
    /** getServiceCfg: cfgType -> cfgValue. */
    public Map<String, String> serviceCfg = new LinkedHashMap<>();
    /** getSysCfg: cfgKey -> cfgValue. */
    public Map<String, String> sysCfg = new LinkedHashMap<>();
    /** queryGlobalFestivalInfo: FestivalInfo objects ({year, detailInfoList: [{festivalDate, festivalName}]}). */
    public List<JsonObject> festivals = new ArrayList<>();
    /** Adverts per advert position (AdvertInfosBean objects); none by default. */
    public Map<String, List<JsonObject>> adverts = new LinkedHashMap<>();

    // ---- kept while running ----
    public transient File dir;
    public final transient Map<String, Session> sessions = Collections.synchronizedMap(new LinkedHashMap<String, Session>());
    /** The last SMS code sent to each phone: account -> {code, time sent}. */
    public final transient Map<String, String[]> smsCodes = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());
    /** QR logins asked for by TVs: guid -> account that confirmed it on the phone ("" while waiting). */
    public final transient Map<String, String> qrLogins = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Reports received by uploadLogContent, as sent. */
    public final transient List<JsonObject> logs = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final transient SecureRandom random = new SecureRandom();
    private final transient AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);

    /** Reads dir/seed.json (an empty state when there is none). */
    public static CloudState load(File dir) throws Exception {
        File seed = new File(dir, "seed.json");
        CloudState s;
        if (seed.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, CloudState.class);
            }
        } else {
            s = new CloudState();
        }
        s.dir = dir;
        for (Account a : s.accounts) {
            if (a.userID == null) {
                a.userID = s.newId("u");
            }
            if (a.token != null && !a.token.isEmpty()) {
                s.sessions.put(a.token, new Session(a.token, a.account, System.currentTimeMillis()));
            }
        }
        return s;
    }

    public synchronized Account account(String account) {
        for (Account a : accounts) {
            if (a.account != null && a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    /** The account, registered on first sign-in when it is new (as an SMS sign-in does). */
    public synchronized Account accountOrNew(String account) {
        Account a = account(account);
        if (a == null) {
            a = new Account();
            a.account = account;
            a.userID = newId("u");
            a.nickname = account.length() >= 4 ? account.substring(account.length() - 4) : account;
            accounts.add(a);
        }
        return a;
    }

    public String issueToken(Account a) {
        String token = "ST" + newId("") + Long.toHexString(random.nextLong());
        sessions.put(token, new Session(token, a.account, System.currentTimeMillis()));
        return token;
    }

    /** The session of a token still in its lifetime, else null. */
    public Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s != null && System.currentTimeMillis() - s.issued < TOKEN_LIFETIME_MS ? s : null;
    }

    public String smsCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    public synchronized List<Family> familiesOf(String account) {
        List<Family> out = new ArrayList<>();
        for (Family f : families) {
            if (account.equals(f.owner) || f.members.contains(account)) {
                out.add(f);
            }
        }
        return out;
    }

    /** The photo or file of the family clouds with that content id, or null. */
    public synchronized Photo photo(String contentID) {
        for (Photo p : photos) {
            if (p.contentID != null && p.contentID.equals(contentID)) {
                return p;
            }
        }
        return null;
    }

    /** The albums of that family cloud. */
    public synchronized List<Album> albumsOf(String cloudID) {
        List<Album> out = new ArrayList<>();
        for (Album al : albums) {
            if (al.cloudID != null && al.cloudID.equals(cloudID)) {
                out.add(al);
            }
        }
        return out;
    }

    /** The photos of that album. */
    public synchronized List<Photo> photosOf(String photoID) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : photos) {
            if (p.photoID != null && p.photoID.equals(photoID)) {
                out.add(p);
            }
        }
        return out;
    }

    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }
}
