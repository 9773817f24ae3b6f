package showcase.module

/** Line data for the map: each line's points as (longitude, latitude). */
object GeoJSON {
    val network: List<Polyline> = listOf(
        listOf(2.2945 to 48.8584, 2.3200 to 48.8656, 2.3376 to 48.8606, 2.3499 to 48.8530),
        listOf(2.3522 to 48.8566, 2.3600 to 48.8700, 2.3730 to 48.8800),
        listOf(2.3200 to 48.8400, 2.3376 to 48.8606, 2.3550 to 48.8650, 2.3700 to 48.8600),
    )
}
