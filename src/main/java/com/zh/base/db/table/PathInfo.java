package com.zh.base.db.table;

/**
 * Comments: 笔迹画笔信息
 */
public class PathInfo {
    /**
     * The brush of one stroke, parsed by fastjson from PathXY.pathInfo, the string written by
     * DoodleAction.toString(). It is not a database entity.
     */
    private String type;        //画笔类型（DoodleShapeType 名称）
    private int color;          //画笔颜色
    private int alpha;          //透明度
    private float strokeWidth;  //画笔宽度
    private boolean drawTail;

    public PathInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isDrawTail() {
        return drawTail;
    }

    public void setDrawTail(boolean drawTail) {
        this.drawTail = drawTail;
    }
}
