package app.util

// The text with its first character in title case (Unicode-aware), e.g. "install now" -> "Install now"
val String.capitalizeUnicodeCharacters: String
    get() = replaceFirstChar { it.titlecase() }
