/*
 * Stand-in for Realm's RealmConfiguration (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

public class RealmConfiguration {
    /** File name in the app's files folder. */
    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    /**
     * Nothing is checked here; Realm's builder throws IllegalArgumentException for a null or empty
     * name and for a negative schema version.
     */
    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** Run when a file of a lower schema version is opened. */
        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
