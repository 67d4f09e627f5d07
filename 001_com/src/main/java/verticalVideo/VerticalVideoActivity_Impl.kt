package verticalVideo

/** The stories player of the NBA-family apps. */
class VerticalVideoActivity_Impl : VerticalVideoActivity()
