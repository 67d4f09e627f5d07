package verticalVideo

/** The stories player of the NFL apps. */
class VerticalVideoActivity_Impl_nfl : VerticalVideoActivity()
