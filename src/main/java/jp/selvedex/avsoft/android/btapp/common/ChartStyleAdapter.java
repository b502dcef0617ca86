package jp.selvedex.avsoft.android.btapp.common;

class ChartStyleAdapter implements Series {
	final LetSolver owner;
	
	ChartStyleAdapter(LetSolver owner) {
		this.owner = owner;
	}
	
	/**
	 * The group is ignored. The result is 0.5 plus factor times startScale, e.g. 0.5 + 2 × 0.25 =
	 * 1.0.
	 */
	@Override
	public float startValueAt(int group) {
		// グループ数に関わらず同じ値
		return 0.5f + owner.owner.factorSource.getFactor() * owner.owner.startScale;
	}
	
	/**
	 * グループ数を返す。
	 * @return グループ数
	 */
	@Override
	public int count() {
		// グループ数
		return 1;
	}
	
	/**
	 * グループ数に関わらず同じ値を取得する
	 * @param col データ数
	 * @return 同じ値
	 */
	@Override
	public float endValueAt(int col) {
		return owner.owner.endValue;
	}
}
