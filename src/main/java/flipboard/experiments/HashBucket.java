package flipboard.experiments;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Puts a device (or any other id) into one of a number of buckets for an experiment. The bucket
 * comes from a hash of the experiment id and the id, so the same device always lands in the same
 * bucket of one experiment, while different experiments split devices independently.
 */
public final class HashBucket {

    private HashBucket() {
    }

    /**
     * Returns the bucket, 1 to buckets, of the id for the experiment.
     */
    static int bucketOf(int experimentId, String id, int buckets) {
        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest((experimentId + ":" + id).getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The first four bytes, read as an unsigned number.
        long value = ((digest[0] & 0xffL) << 24) | ((digest[1] & 0xffL) << 16)
                | ((digest[2] & 0xffL) << 8) | (digest[3] & 0xffL);
        return (int) (value % buckets) + 1;
    }

    /**
     * True when the id's bucket for the experiment lies between first and last, both included.
     * For example, with 100 buckets, first 1 and last 10 take in 10% of all ids.
     */
    public static boolean isInBucketRange(int experimentId, String id, int buckets, int first, int last) {
        int bucket = bucketOf(experimentId, id, buckets);
        return bucket >= first && bucket <= last;
    }
}
