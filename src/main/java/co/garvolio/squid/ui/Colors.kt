package co.garvolio.squid.ui

import androidx.compose.ui.graphics.Color

// The app's palette (ColorsKt.java is the compiled form of this file).
val darkGrey = Color(0xFF1C1C1C)
val blue1 = Color(0xFF002B42)
val blue2 = Color(0xFF043549)
val blue3 = Color(0xFF183B4E)
val blue4 = Color(0xFF587483)
val blue5 = Color(0xFFA5BECE)
val blue6 = Color(0xFFB2CAD6)
val gray = Color(0xFF839495)
val cyan1 = Color(0xFF3CFFB3)
val cyan2 = Color(0xFF128061)
val stockholmWhite = Color(0xFFF2F2F2)
val darkBlack = Color(0xFF03111A)
