/*
 * Tunable simulation settings; GraphController reads the spawn speed and count values when it
 * creates visual and virtual ant vaults.
 */
package options;

public class NodeOptions {
        public static double QUEUE_MULTIPLIER = 20d;		//multiplier for the queue
        public static int virtualAntVaultCount = 1;
        public static int virtualSpawnSpeed = 10;
        public static int virtualSpawnCount = 5000;
        public static int visualSpawnSpeed = 100;
        public static int visualSpawnCount = 500;
        public static int antProcessorSpeed = 2;
}
