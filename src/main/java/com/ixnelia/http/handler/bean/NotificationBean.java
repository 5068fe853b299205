/*
 * Snapshot of a notification that can only be created through the nested Builder. The Builder's
 * setters store a value and return the same Builder so calls chain, and its builder method passes
 * the Builder to the private constructor, which copies every field across. No setters exist on the
 * bean itself, so all values stay as built, including the three non-final fields. Getters cover
 * only some fields; pkgName, alternatePkgName and flags show up only in toString.
 */
package com.ixnelia.http.handler.bean;

public class NotificationBean {

    private final String key;
    private final int id;
    private final String appName;
    /**
     * 通知标题
     */
    private final String title;
    private final String content;
    private final String iconBase64;
    private final long postTimeMillis;
    private final boolean isClickable;
    private boolean isClearable;
    /**
     * This initial false is always overwritten by the constructor with the Builder's value.
     */
    private boolean isSystemApp = false;
    private final String pkgName;
    private final String alternatePkgName;
    /**
     * Like isSystemApp, the constructor always replaces this 0 with the Builder's flags.
     */
    private int flags = 0;

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getIconBase64() {
        return iconBase64;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public long getPostTimeMillis() {
        return postTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClearable() {
        return isClearable;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    @Override
    public String toString() {
        // Prints every field, including the whole Base64 icon string, so the result can be very
        // long.
        return "NotificationBean{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", appName='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", iconBase64='" + iconBase64 + '\'' +
                ", postTimeMillis=" + postTimeMillis +
                ", isClickable=" + isClickable +
                ", isClearable=" + isClearable +
                ", isSystemApp=" + isSystemApp +
                ", pkgName='" + pkgName + '\'' +
                ", alternatePkgName='" + alternatePkgName + '\'' +
                ", flags=" + flags +
                '}';
    }

    /**
     * Private, so the only way to get an instance is Builder.builder; each field is read from the
     * Builder at this moment.
     */
    private NotificationBean(Builder builder) {
        this.id = builder.id;
        this.key = builder.key;
        this.appName = builder.appName;
        this.title = builder.title;
        this.content = builder.content;
        this.iconBase64 = builder.iconBase64;
        this.postTimeMillis = builder.postTimeMillis;
        this.isClickable = builder.isClickable;
        this.isClearable = builder.isClearable;
        this.isSystemApp = builder.isSystemApp;
        this.pkgName = builder.pkgName;
        this.alternatePkgName = builder.alternatePkgName;
        this.flags = builder.flags;
    }

    /**
     * Fields left unset keep Java defaults: null for strings, 0 for numbers and false for
     * booleans.
     */
    public static class Builder {
        private int id;
        private String key;
        private String appName;
        private String title;
        private String content;
        private String iconBase64;
        private long postTimeMillis;
        private boolean isClickable;
        private boolean isClearable;
        private boolean isSystemApp;
        private String pkgName;
        private String alternatePkgName;
        /**
         * The explicit 0 matches the default, so a bean built without setFlags has flags 0.
         */
        private int flags = 0;

        /**
         * Acts as the build step: each call makes a new bean from the current values. Later setter
         * calls on the same Builder do not change beans already built, so one Builder can produce
         * several variants.
         */
        public NotificationBean builder() {
            return new NotificationBean(this);
        }

        public Builder setAlternatePkgName(String alternatePkgName) {
            this.alternatePkgName = alternatePkgName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setClearable(boolean clearable) {
            this.isClearable = clearable;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.isClickable = clickable;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The int is stored as given; no bits are checked or masked here.
         */
        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setIconBase64(String iconBase64) {
            this.iconBase64 = iconBase64;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setPostTimeMillis(long postTimeMillis) {
            this.postTimeMillis = postTimeMillis;
            return this;
        }

        public Builder setSystemApp(boolean systemApp) {
            isSystemApp = systemApp;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
