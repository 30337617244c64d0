/*
 * Configuration object that outside code obtains only through newBuilder, since both constructors
 * are private; it declares no fields, so every built instance holds no state.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data;

public class HETASH_Config{
    private HETASH_Config(Builder builder) {

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(HETASH_Config copy) {
        Builder builder = new Builder();
        return builder;
    }

    public static final class Builder {

        private Builder() {
        }

        public HETASH_Config build() {
            return new HETASH_Config(this);
        }
    }
}
