package cn.finalteam.galleryfinal.model;

// 代替 GalleryFinal 的 PhotoInfo（未上仓库）：选回来的一张图片，存在本机的路径。
public class PhotoInfo {

    private String photoPath;

    /**
     * Only the path is kept; the library's PhotoInfo also carries an id, width and height.
     */
    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
