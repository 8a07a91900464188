package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The type Upload error message.
 */
@Table(name = "VideoUploadErrorMessage")
public class UploadErrorMessage extends Model {

    /**
     * The Device message.
     */
    @JsonProperty("d")
    public DeviceMessage deviceMessage;

    /**
     * The App message.
     */
    @JsonProperty("a")
    public AppMessage appMessage;

    /**
     * The Resource message.
     */
    @JsonProperty("r")
    @Column(element = ResourceMessage.class, isJsonText = true)
    public ResourceMessage resourceMessage;

    /**
     * The Device state message.
     */
    @JsonProperty("s")
    @Column(element = DeviceStateMessage.class, isJsonText = true)
    public DeviceStateMessage deviceStateMessage;

    /**
     * The Request message.
     */
    @JsonProperty("rq")
    @Column(element = RequestMessage.class, isJsonText = true)
    public RequestMessage requestMessage;

    /**
     * The Error message.
     */
    @JsonProperty("e")
    @Column(element = ErrorMessage.class, isJsonText = true)
    public ErrorMessage errorMessage;


    /**
     * Builder builder.
     *
     * @return the builder
     */
    public static Builder builder() {
        // Each call returns a new builder that holds a new record.
        return new Builder();
    }

    /**
     * The type Builder.
     */
    public static final class Builder {

        /**
         * The Upload error message.
         */
        UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();

        private Builder() {

        }

        /**
         * Device message builder.
         *
         * @param deviceMessage the device message
         * @return the builder
         */
        public Builder deviceMessage(DeviceMessage deviceMessage) {
            uploadErrorMessage.deviceMessage = deviceMessage;
            return this;
        }

        /**
         * App message builder.
         *
         * @param appMessage the app message
         * @return the builder
         */
        public Builder appMessage(AppMessage appMessage) {
            uploadErrorMessage.appMessage = appMessage;
            return this;
        }

        /**
         * Resource message builder.
         *
         * @param resourceMessage the resource message
         * @return the builder
         */
        public Builder resourceMessage(ResourceMessage resourceMessage) {
            uploadErrorMessage.resourceMessage = resourceMessage;
            return this;
        }

        /**
         * Device state message builder.
         *
         * @param deviceStateMessage the device state message
         * @return the builder
         */
        public Builder deviceStateMessage(DeviceStateMessage deviceStateMessage) {
            uploadErrorMessage.deviceStateMessage = deviceStateMessage;
            return this;
        }

        /**
         * Request message builder.
         *
         * @param requestMessage the request message
         * @return the builder
         */
        public Builder requestMessage(RequestMessage requestMessage) {
            uploadErrorMessage.requestMessage = requestMessage;
            return this;
        }

        /**
         * Error message builder.
         *
         * @param errorMessage the error message
         * @return the builder
         */
        public Builder errorMessage(ErrorMessage errorMessage) {
            uploadErrorMessage.errorMessage = errorMessage;
            return this;
        }

        /**
         * Build upload error message.
         *
         * @return the upload error message
         */
        public UploadErrorMessage build() {
            // Returns the held instance itself, not a copy; the record is not saved to the table
            // here.
            return uploadErrorMessage;
        }
    }
}
