/*
 * Only the selection limit; GalleryFinal's real config also sets crop and camera.
 */
package cn.finalteam.galleryfinal;

// 代替 GalleryFinal 的 FunctionConfig（未上仓库）：这次最多选几张。
public class FunctionConfig {

    private int mutiSelectMaxSize;

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {

        private int mutiSelectMaxSize = 9;

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public FunctionConfig build() {
            FunctionConfig config = new FunctionConfig();
            config.mutiSelectMaxSize = mutiSelectMaxSize;
            return config;
        }
    }
}
