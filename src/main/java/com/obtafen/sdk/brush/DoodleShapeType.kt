/*
 * Kinds of stroke a DoodleAction can record in its type.
 */
package com.obtafen.sdk.brush

enum class DoodleShapeType {
    Path, Image, Pen, Pencil, ChinesePen, MarkPen, Eraser
}
