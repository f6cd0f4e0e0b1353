/*
 * Holds the identity of one entity: its office and entity ids, plus an optional parent entity id,
 * category id and long name. Instances are immutable and can only be made through the nested
 * Builder. The Builder requires the two ids up front and takes the optional fields through chained
 * setters. build() copies the current builder state into a new Entity.
 */
package mil.peldaren.usace.hec.data.entity;

import java.util.Objects;
import java.util.Optional;

public final class Entity {
    private final String _officeId;
    private final String _entityId;
    private final String _parentEntityId;
    private final String _categoryId;
    private final String _longName;

    /**
     * Takes a snapshot of the builder's fields, so later builder calls do not change this entity.
     */
    private Entity(Builder builder) {
        this._officeId = builder._officeId;
        this._entityId = builder._entityId;
        this._parentEntityId = builder._parentEntityId;
        this._categoryId = builder._categoryId;
        this._longName = builder._longName;
    }

    public String getOfficeId() {
        return _officeId;
    }

    public String getEntityId() {
        return _entityId;
    }

    /**
     * A parent id that was never set, or was set to null, comes back as Optional.empty().
     */
    public Optional<String> getParentEntityId() {
        return Optional.ofNullable(_parentEntityId);
    }

    public Optional<String> getCategoryId() {
        return Optional.ofNullable(_categoryId);
    }

    public Optional<String> getLongName() {
        return Optional.ofNullable(_longName);
    }

    public static final class Builder {
        private final String _officeId;
        private final String _entityId;
        private String _parentEntityId;
        private String _categoryId;
        private String _longName;

        /**
         * Only these two ids are mandatory; a null for either throws NullPointerException with the
         * given message.
         */
        public Builder(String officeId, String entityId) {
            this._officeId = Objects.requireNonNull(officeId, "Office Id is required");
            this._entityId = Objects.requireNonNull(entityId, "Entity Id is required");
        }

        /**
         * Null is accepted here and clears any earlier value; the same builder is returned for
         * chaining.
         */
        public Entity.Builder withParentEntityId(String parentEntityId) {
            this._parentEntityId = parentEntityId;
            return this;
        }

        public Entity.Builder withCategoryId(String category) {
            this._categoryId = category;
            return this;
        }

        public Entity.Builder withLongName(String longName) {
            this._longName = longName;
            return this;
        }

        /**
         * The builder can be reused, and each call returns a separate Entity.
         */
        public Entity build() {
            return new Entity(this);
        }
    }
}
