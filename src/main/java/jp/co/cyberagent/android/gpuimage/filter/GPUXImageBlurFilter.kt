/*
 * Blurs an image on the GPU with a fragment shader that averages nearby texels using tent-shaped
 * weights, and passes the image through unchanged when the radius is 2 or less. The radius
 * uniform's location is looked up once the base program is set up, and initialization then starts
 * the radius at 0.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import render.filter.GLFilter

/**
 * Sample offsets are steps of 1/512 in texture coordinates, whatever the real texture size. Each
 * axis weighs an offset by radius minus its distance, so for radius 3 the weights are
 * 0,1,2,3,2,1,0 and the total is 9×9=81. Dividing by that sum keeps the brightness. The output
 * alpha is copied from the unblurred texel.
 */
class GPUXImageBlurFilter : GLFilter(
    fragmentShader = """
            precision mediump float;

            uniform sampler2D inputImageTexture;
            varying vec2 textureCoordinate;
            // 模糊半径，循环的次数必须为常量,默认20.0
            uniform float radius;
            
            // 获取模糊颜色
            vec4 getBlurColor (vec2 pos) {
                vec2 size = vec2(512.);
                vec4 color = vec4(0);// 初始颜色
                float sum = 0.0;// 总权重
                // 卷积过程
                for (float r = -radius; r <= radius; r++) { // 水平方向
                    for (float c = -radius; c <= radius; c++) { // 垂直方向
                        vec2 target = pos + vec2(r / size.x, c / size.y);// 目标像素位置
                        float weight = (radius - abs(r)) * (radius - abs(c));// 计算权重
                        color += texture2D(inputImageTexture, target) * weight;// 累加颜色
                        sum += weight;// 累加权重
                    }
                }
                color /= sum;// 求出平均值
                return color;
            }

            void main()
            {
                vec4 imageColor = texture2D(inputImageTexture, textureCoordinate);
                if(radius <= 2.0) 
                {
                    gl_FragColor = imageColor;
                } 
                else 
                {
                vec4 color = getBlurColor(textureCoordinate);
                color.a = imageColor.a;
                gl_FragColor = color;
                }
            }
        """
) {
    // Stays 0 until initProgram looks up the real location.
    var radiusLocation = 0
        private set

    override fun initProgram() {
        super.initProgram()
        // This runs after super.initProgram() so that the lookup uses the program handle that call
        // leaves in place.
        radiusLocation = GLES20.glGetUniformLocation(program, "radius")
    }

    override fun markInitialized() {
        initialized = true
        // A radius of 0 falls into the shader's radius <= 2.0 branch, so the filter starts as a
        // plain copy.
        setInt(radiusLocation, 0)
    }
}
