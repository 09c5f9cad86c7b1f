package cn.velveren.app.order

/**
 * Maps order status codes to status letters.
 */
class OrderStatusMapper {

    companion object {
        /**
         * Codes 40, 45, 50, 55 and 60 all map to "I". Any code not listed, including negatives,
         * maps to "A".
         */
        fun toStatusLetter(status: Int): String {
            return when (status) {
                9 -> "H"
                15 -> "J"
                20 -> "B"
                21 -> "C"
                25 -> "D"
                30 -> "E"
                35 -> "F"
                40, 45, 50, 55, 60 -> "I"

                else -> "A"
            }
        }

        /**
         * Maps a status code to a numeric group: 9 -> 1, 15 -> 2, 20/21 -> 3, anything else -> 0.
         */
        fun getStatusPriority(status: Int): Int {
            return when (status) {
                21, 20 -> 3
                9 -> 1
                15 -> 2
                else -> 0
            }
        }
    }
}
