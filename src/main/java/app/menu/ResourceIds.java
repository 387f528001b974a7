/*
 * Holds named integer identifiers as public static fields, grouped under short letter names, and
 * has no methods.
 */
package app.menu;

public final class ResourceIds {
    /**
     * The fields are not final, so other code can reassign them, and readers see whatever value is
     * current when they read it.
     */
    public static int resIdA = 2131361861,
        resIdB = 2131361862, resIdC = 2131361863,
        resIdD = 2131361864, resIdE = 2131361865,
        resIdF = 2131361867, resIdG = 2131361868,
        resIdH = 2131361872, resIdI = 2131361873,
        resIdJ = 2131361874, resIdK = 2131361886,
        resIdL = 2131361887, resIdM = 2131361888,
        resIdN = 2131361889, resIdO = 2131361890,
        resIdP = 2131361891, resIdQ = 2131361899,
        resIdR = 2131361900, resIdS = 2131361901,
        resIdT = 2131361902, resIdU = 2131361904,
        resIdV = 2131361905, resIdW = 2131361906,
        resIdX = 2131361908, resIdY = 2131361909,
        resIdLa = 2131361800, resIdLb = 2131361804,
        resIdLc = 2131361805, resIdLd = 2131361806,
        resIdLe = 2131361807, resIdLf = 2131361808,
        resIdLg = 2131361809, resIdLh = 2131361810,
        resIdLi = 2131361811, resIdLj = 2131361812,
        resIdLk = 2131361813, resIdLl = 2131361832,
        resIdLm = 2131361834, resIdLn = 2131361835,
        resIdLo = 2131361836, resIdLp = 2131361837,
        resIdLq = 2131361838, resIdLr = 2131361839,
        resIdLs = 2131361840, resIdLt = 2131361841,
        resIdLu = 2131361845, resIdLv = 2131361846,
        resIdLw = 2131361847, resIdLx = 2131361857,
        resIdLy = 2131361858, resIdLz = 2131361859;
}
