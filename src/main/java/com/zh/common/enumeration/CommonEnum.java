/*
 * Groups two enums of drawing-pen presets and language options. PenTypeEnum maps an integer code
 * to default and maximum pen settings plus a display name, and can be looked up by code.
 * LanguageEnum pairs a resource name and a type key with a display label. Both expose setters, and
 * enum constants are single shared instances, so any setter call changes that preset for every
 * later reader in the process.
 */
package com.zh.common.enumeration;

public final class CommonEnum {

    /**
     * 画笔类型
     */
    public enum PenTypeEnum {
        PEN_TYPE_PEN(0, 0, 0xff000000, 3, 40, 255, "钢笔"),
        PEN_TYPE_PENCIL(1, 0, 0xff000000, 40, 125, 255, "铅笔"),
        PEN_TYPE_BRUSH(2, 0, 0xff000000, 20, 100, 255, "毛笔"),
        PEN_TYPE_MARK(3, 0, 0xff000000, 40, 100, 255, "马克笔");

        private int type;
        private int alpha;
        private int color;
        private int size;
        private int maxSize;
        private int maxAlpha;
        private String name;

        /**
         * Arguments map in order: type code, starting alpha, ARGB colour, starting size, maximum
         * size, maximum alpha, name. Every preset starts at alpha 0 and opaque black (0xff000000),
         * with a maximum alpha of 255.
         */
        PenTypeEnum(int type, int alpha, int color, int penSize, int maxPenSize, int maxAlpha, String name) {
            this.type = type;
            this.alpha = alpha;
            this.color = color;
            this.size = penSize;
            this.maxSize = maxPenSize;
            this.maxAlpha = maxAlpha;
            this.name = name;
        }

        /**
         * Scans values() in declaration order and returns the name of the first constant whose
         * type equals code, so 2 gives the brush label. An unknown code such as 7 returns null, so
         * callers must handle that.
         */
        public static String getNameByCode(int code) {
            for (PenTypeEnum bean : PenTypeEnum.values()) {
                if (bean.getType()==code){
                   return bean.getName();
                }
            }
            return null;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public int getMaxAlpha() {
            return maxAlpha;
        }

        public void setMaxAlpha(int maxAlpha) {
            this.maxAlpha = maxAlpha;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public enum LanguageEnum{
        CHINA_JT("ic_ocr_china","china_jt","中文（简体）"),
        ENGLISH_US("ic_ocr_english_us","english_us","English（U.S.)"),
        ENGLISH_UK("ic_ocr_english_uk","english_uk","English（U.K.)");

        private String resName;
        private String type;
        private String languageName;

        /**
         * Stores the icon resource name, the language key and the label shown to users, in that
         * order.
         */
        LanguageEnum(String resName,String type,String languageName){
            this.resName=resName;
            this.type=type;
            this.languageName=languageName;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getLanguageName() {
            return languageName;
        }

        public void setLanguageName(String languageName) {
            this.languageName = languageName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
