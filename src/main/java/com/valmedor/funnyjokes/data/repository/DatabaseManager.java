/*
 * Configures the default Realm database and answers simple queries over it. The constructor
 * initialises Realm with a named file, schema version 2 and a migration. Each query opens and
 * closes its own default instance. Categories are loaded once into an in-memory SparseArray keyed
 * by id and served from there afterwards.
 */
package com.valmedor.funnyjokes.data.repository;

import android.content.Context;
import android.util.SparseArray;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;

public final class DatabaseManager {

    private SparseArray<CategoryModel> categoryCache;

    public DatabaseManager(Context context) {
        categoryCache = null;

        // Realm must be initialised before the default configuration is set and before any
        // getDefaultInstance call in this class.
        Realm.init(context.getApplicationContext());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("data.realm")
                .schemaVersion(2L)
                .migration(new RealmMigration() {
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        RealmObjectSchema classSchema = realm.getSchema().get(JokeModel.class.getSimpleName());
                        if (classSchema != null && !classSchema.hasIndex("joke")) {
                            classSchema.addIndex("joke");
                        }
                    }
                })
                .build());
    }

    /**
     * Categories load on first lookup only; loadCategories creates the cache before querying, so a
     * failed load leaves it empty and is not retried, and every later lookup returns null.
     */
    public CategoryModel getCategory(int id) {
        if (categoryCache == null)
            loadCategories();

        return categoryCache.get(id, null);
    }

    /**
     * Any failure while opening or querying yields 0, and the instance is closed on every path.
     */
    public int getJokeCount() {
        Realm realm = null;
        int count = 0;
        try {
            realm = Realm.getDefaultInstance();

            count = realm.where(JokeModel.class).findAll()
                    .size();

        } catch (Exception ignored) {
            // An unreadable database counts as empty
        } finally {
            if (realm != null)
                realm.close();
        }

        return count;
    }

    public boolean isEmpty() {
        // Also true when the database cannot be read, since getJokeCount returns 0 then.
        return getJokeCount() < 1;
    }

    private void loadCategories() {
        Realm realm = null;

        try {
            categoryCache = new SparseArray<>();

            realm = Realm.getDefaultInstance();

            RealmResults<CategoryModel> result = realm.where(CategoryModel.class).findAll();

            // Entries come from realm.copyFromRealm applied to the results, before the instance is closed.
            for (CategoryModel categoryModel : realm.copyFromRealm((Iterable<CategoryModel>) result.subList(0, result.size()))) {
                // A later category with the same id replaces an earlier one in the cache.
                categoryCache.put(categoryModel.realmGet$id(), categoryModel);
            }

        } catch (Throwable tr) {
            timber.log.Timber.w(tr);
        } finally {
            if (realm != null)
                realm.close();
        }
    }
}
